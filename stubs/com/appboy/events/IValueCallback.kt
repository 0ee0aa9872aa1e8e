// Stand-in for the Appboy (Braze) SDK's value callback (Braze Android SDK, not served): told the
// value an asynchronous request produced, or that it failed.
package com.appboy.events

interface IValueCallback<T> {
    fun onSuccess(value: T)
    fun onError()
}
