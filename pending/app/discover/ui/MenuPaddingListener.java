// The part of the first commit's MenuPaddingListener.java that cannot compile (the rest is in
// src/main/java), moved here unchanged: a datatransport Uploader lambda (see the README).
package app.discover.ui;

public final class MenuPaddingListener implements kc.a.a_2 {

    public final Object owner;
    public final Object target;

    @Override
    public Object b() {
        ic.j_2 $this$doOnSuccess = (ic.j_2) this.owner;
        ec.i_2 mobileVerificationState = (ec.i_2) this.target;
        return $this$doOnSuccess.c.g0(mobileVerificationState);
    }
}
