/*
 * Listener contract of three no-argument callbacks that a_2 fires when its flags change.
 */
package I0;

public interface m_2 {
    void b();

    void d();

    void onStop();
}
