package com.brivavan.moegirlcafe.statics;

// Marker of the protocol side's constant holders (GameClientHelper, the beans, CObject); no
// caller reads a constant through it.
public interface Statics {
}
