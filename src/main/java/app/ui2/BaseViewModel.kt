package app.ui2

import androidx.lifecycle.U_2
import p4.a_2
import p4.b_2

abstract class BaseViewModel : U_2() {
    protected val subscriptions = a_2()

    override fun f() {
        super.f()
        this.subscriptions.d()
    }

    /**
     * Adds the receiver to subscriptions, so the d call in f covers it.
     */
    fun b_2.subscribe2() {
        subscriptions.c(this)
    }
}
