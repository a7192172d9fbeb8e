/*
 * Map overlay showing a list of marker items that pops up a short toast with an item's title and
 * snippet when it is tapped. The map library reads items only through size and createItem, so each
 * change to the list is followed by populate to make it rebuild its markers.
 */
package cn.elnorix.mobile.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public final class PoiOverlay extends ItemizedOverlay {
    
    private List items = new ArrayList();
    private Context context;

    public PoiOverlay(Drawable defaultMarker, Context context) {
        // boundCenterBottom anchors the marker's bottom centre on the item's point.
        super(ItemizedOverlay.boundCenterBottom(defaultMarker));
        this.context = context;
        populate();
    }
    
    public void clear() {
    	this.items.clear();
    	populate();
    }

    /**
     * Add new Item
     * 
     * @param item
     */
    public void addItem(OverlayItem item) {
        items.add(item);
        populate();
    }
    
    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem)items.get(i);
    }
    
    @Override
    protected boolean onTap(int i) {
        String itemInfo = ((OverlayItem) items.get(i)).getTitle() + "\n" + 
            ((OverlayItem) items.get(i)).getSnippet();
        Toast.makeText(context, itemInfo, Toast.LENGTH_SHORT).show();
        
        // Returning true marks the tap as handled.
        return true;
    }
    
    
    @Override
    public int size() {
        return items.size();
    }

}
