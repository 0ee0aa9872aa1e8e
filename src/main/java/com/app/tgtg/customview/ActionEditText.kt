package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

class ActionEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // super fills outAttrs, so the flag must be cleared after this call to take effect.
        val conn = super.onCreateInputConnection(outAttrs)

        // Let the keyboard show the editor action instead of a plain enter key
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return conn
    }
}
