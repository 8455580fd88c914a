/*
 * Base class for list items; adapterType picks the row's view type, and zero or below means a
 * plain item.
 */
package com.rentabex.gazeta.views.adapters;

public abstract class ListItemAdapter {
    public int adapterType;
}
