/*
 * Abstract parent grouping the multi-selection memories; it adds no members to Memory.
 */
package com.sylavik.entities.memories

abstract class MultiSelectionMemory() : Memory() {

}
