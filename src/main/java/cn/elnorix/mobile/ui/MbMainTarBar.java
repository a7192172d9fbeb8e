/*
 * Builds a horizontal bar of five tabs, each an icon above a translated title, and highlights the
 * selected one. The constructor fills iconIds and titles in matching order. setTabWidth must come
 * before buildTabs, because each tab's width is read at build time. buildTabs must run before
 * selectTab or getTabView, which use the tab views it creates. selectTab also sets the window
 * title, so the view's context must be an MbMainWindow.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

public class MbMainTarBar extends LinearLayout
{
	private int tabIndex = 0;

	/**
	 * Stays 0 unless setTabWidth is called, which gives tabs of zero width.
	 */
	private int tabWidth = 0;
	private int selectedIndex = 0;

	/**
	 * Indexed together with titles; its length sets the tab count and the size of tabViews.
	 */
	public int[] iconIds;

	public ArrayList titles;

	private LinearLayout[] tabViews;

	public Context context;

	
	public MbMainTarBar(Context context, AttributeSet attr) {
		super(context, attr);
			
		iconIds= new int[]{R.drawable.homepage_icon_home,R.drawable.flowcenter,R.drawable.homepage_icon_search,R.drawable.homepage_icon_contact,R.drawable.homepage_icon_setting};
		titles= new ArrayList();
		this.context = context;
		tabViews = new LinearLayout[iconIds.length];
		titles.add(Res.translate("main.homepage"));
		titles.add(Res.translate("main.flowprocess"));
		titles.add(Res.translate("main.search"));
		titles.add(Res.translate("main.contact"));
		titles.add(Res.translate("main.setting"));
	}

	public final void buildTabs() {
		if (iconIds != null)
			for (int i = 0; i < iconIds.length; i++) {
				// Each call builds new tab views and adds them, so calling buildTabs twice adds a
				// second set.
				tabViews[i] = new LinearLayout(context);
				tabViews[i].setLayoutParams(new LayoutParams(tabWidth,
						LayoutParams.FILL_PARENT));
				tabViews[i].setGravity(Gravity.CENTER);
				tabViews[i].setOrientation(LinearLayout.VERTICAL);
				tabViews[i].setPadding(2, 2, 2, 2);
				ImageView icon = new ImageView(context);
				android.widget.AbsListView.LayoutParams iconParams = new android.widget.AbsListView.LayoutParams(
						35, 35);
				icon.setLayoutParams(iconParams);
				icon.setAdjustViewBounds(false);
				icon.setPadding(2, 2, 2, 2);
				icon.setImageResource(iconIds[i]);
				tabViews[i].addView(icon);
				TextView text = new TextView(context);
				text.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				text.setText((CharSequence) titles.get(i));
				tabViews[i].addView(text);
				// Each tab's tag is its index, stored as an Integer.
				tabViews[i].setTag(i);

				addView(tabViews[i]);
			}
	}
	
	
	public final void selectTab(int index)
	{
		((MbMainWindow)this.getContext()).setTitle((String) titles
				.get(index));
		// Exactly the chosen tab turns gray, and every other tab loses its background.
		for (int i = 0; i < tabViews.length; i++) {
			LinearLayout mbLinearLayout = tabViews[i];
			if (index == i) 
				mbLinearLayout.setBackgroundColor(Color.GRAY);
			else
				mbLinearLayout.setBackgroundDrawable(null);
		}
		selectedIndex = index;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final LinearLayout getTabView(int i) {
		// Returns null only when there are no tabs; otherwise i must be a valid index.
		if (tabViews.length > 0) {
			return tabViews[i];
		}
		return null;
	}
	
	public final void setTabWidth(int tabWidth){
		this.tabWidth = tabWidth;
	}
}
