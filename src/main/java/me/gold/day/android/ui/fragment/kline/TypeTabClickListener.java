/*
 * Handles a tap on one indicator tab. It moves the selection from the stored view to the tapped
 * one and asks the fragment's highlighter, if any, to mark that position. It then calls the show
 * method matching the item's code. Codes other than the six listed only change the selection.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

class TypeTabClickListener implements View.OnClickListener {
  
  final KLineFragment.TypeAdapter adapter;
  final int position;
  
  TypeTabClickListener(KLineFragment.TypeAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    if (adapter.fragment.selectedView != null) {
      // Only the previous view is deselected here, and the tapped view's selected state is not set
      // in this method.
      adapter.fragment.selectedView.setSelected(false);
    }
    adapter.fragment.selectedView = v;
    adapter.fragment.selectedPosition = position;
    
    // Without a highlighter, the view and position are still stored.
    if (adapter.fragment.selectedView != null && adapter.fragment.highlighter != null) {
      adapter.fragment.highlighter.highlight(position);
    }
    
    // The comparisons ignore case, so norm_sma and NORM_SMA call the same method.
    String typeCode = adapter.items.get(position).getCode();
    if (typeCode.equalsIgnoreCase("NORM_SMA")) {
      adapter.fragment.showSma();
    } else if (typeCode.equalsIgnoreCase("NORM_EMA")) {
      adapter.fragment.showEma();
    } else if (typeCode.equalsIgnoreCase("NORM_BOLL")) {
      adapter.fragment.showBoll();
    } else if (typeCode.equalsIgnoreCase("NORM_MACD")) {
      adapter.fragment.showMacd();
    } else if (typeCode.equalsIgnoreCase("NORM_KDJ")) {
      adapter.fragment.showKdj();
    } else if (typeCode.equalsIgnoreCase("NORM_RSI")) {
      adapter.fragment.showRsi();
    }
    
  }
}
