// Stand-in for an internal event class of the Braze Android SDK (package bo.app, not served).
package bo.app

class r1_2
