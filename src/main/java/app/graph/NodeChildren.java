/*
 * Adapts TreeChildren.childrenOf to c_2 by casting each node to TreeNode; INSTANCE can be shared
 * because the class holds no state.
 */
package app.graph;

import inlineclass.TreeNode;

class NodeChildren implements p6.b_2.c_2 {
    public static final NodeChildren INSTANCE = new NodeChildren();

    public NodeChildren() {
    }

    @Override
    public Iterable<?> a(Object node) {
        return TreeChildren.childrenOf((TreeNode) node);
    }
}
