/*
 * Implements c_2 with b, d and onStop all left empty.
 */
package I0;

class n_2 implements c_2 {
    @Override
    public void b() {}

    @Override
    public void d() {}

    @Override
    public void onStop() {}
}
