/*
 * Keeps no listeners: adding one just calls its b() once, and removal does nothing.
 */
package I0;

class b_2 implements l_2 {
    @Override
    public void a(m_2 listener) {}

    @Override
    public void b(m_2 listener) {
        listener.b();
    }
}
