/*
 * Adapts TreeChildren.flaggedChildrenOf to the c_2 interface, casting each node to FlaggedNode and
 * passing along the includeSelf flag fixed at construction.
 */
package app.graph;

import inlineclass.FlaggedNode;

class FlaggedNodeChildren implements p6.b_2.c_2 {
    private final boolean includeSelf;

    public FlaggedNodeChildren(boolean includeSelf) {
        this.includeSelf = includeSelf;
    }

    @Override
    public Iterable<?> a(Object node) {
        return TreeChildren.flaggedChildrenOf(includeSelf, (FlaggedNode) node);
    }
}
