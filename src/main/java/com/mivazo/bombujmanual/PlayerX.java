package com.mivazo.bombujmanual;

/**
 * The other player entry of the pages' bridge; it plays the same way.
 */
public class PlayerX extends Player {
}
