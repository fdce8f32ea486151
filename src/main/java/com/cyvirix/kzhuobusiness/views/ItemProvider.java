/*
 * Interface reporting an item count and a view type for each position.
 */
package com.cyvirix.kzhuobusiness.views;

public interface ItemProvider {
    public int getItemViewType(int paramInt);
    public int getCount();
}
