/*
 * Static pool of Node objects, 1024 at class load, that a search borrows with newObject and
 * returns all at once with reset.
 */
package com.brivavan.restaurant.map.astar;

import com.badlogic.gdx.Gdx;

public class NodePool {
    private static NodePool instance = new  NodePool(1024);
    private static int currIndex;
    private static Node[] nodes;

    public NodePool(int size) {
        nodes = new Node[size];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new Node();
        }
    }

    /**
     * Returns the first null slot as a fresh node or the first idle node with its links cleared;
     * the caller's set call marks it in use.
     */
    protected static Node newObject() {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Node();
                return nodes[i];
            } else if (!nodes[i].inUsing) {
                return nodes[i].reset();
            }
        }

        // pool exhausted: double its size and try again
        int doble = nodes.length * 2;
        Gdx.app.debug("cat-engine", "Node Pool Doble List: " + doble);

        // The upper half stays null, so the retry takes its first empty slot.
        Node[] doblePool = new Node[doble];
        for (int i = 0; i < nodes.length; i++) {
            doblePool[i] = nodes[i];
        }
        nodes = doblePool;
        return newObject();
    }

    protected static void reset() {
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null)
                nodes[i].inUsing = false;
        }
    }
}
