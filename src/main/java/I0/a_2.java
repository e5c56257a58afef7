/*
 * Holds weakly referenced listeners and two flags; c(), d() and e() each set a flag and notify
 * listeners, and b() replays the current state to a newly added listener.
 */
package I0;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

class a_2 implements l_2 {
    private boolean b;
    private boolean c;
    /**
     * Backed by a WeakHashMap, so a listener that nothing else references can drop out without a
     * call to a().
     */
    private final Set a = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void a(m_2 listener) {
        a.remove(listener);
    }

    @Override
    public void b(m_2 listener) {
        a.add(listener);
        // Bring the new listener up to the current state.
        if (c) {
            listener.d();
        } else if (b) {
            listener.b();
        } else {
            listener.onStop();
        }
    }

    void c() {
        c = true;
        for (m_2 listener : (List<m_2>) P0.k_2.i(a)) {
            listener.d();
        }
    }

    void d() {
        b = true;
        for (m_2 listener : (List<m_2>) P0.k_2.i(a)) {
            listener.b();
        }
    }

    void e() {
        // Clears only b; c is never reset, so once c() has run every later b() registration still
        // delivers d().
        b = false;
        for (m_2 listener : (List<m_2>) P0.k_2.i(a)) {
            listener.onStop();
        }
    }
}
