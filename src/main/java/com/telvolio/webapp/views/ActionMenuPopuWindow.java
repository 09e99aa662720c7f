/*
 * Builds the popup from a list of menu entries. Each entry's icon name is resolved to a mipmap id
 * and paired with its name in a map, and a SimpleAdapter binds those maps to item_action_menu's
 * icon and text views in a ListView. Row positions follow the order of the given list, and clicks
 * do nothing until a listener is passed to onEventCallback.
 */
package com.telvolio.webapp.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.modes.NavMenuConfig;
import com.telvolio.webapp.utils.ResourcesUtil;
import com.telvolio.webapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The navigation bar's popup menu: each item's icon and name.
 */
public class ActionMenuPopuWindow extends PopupWindow {
    private final ListView listView;

    public ActionMenuPopuWindow(Context context, List<NavMenuConfig.NavigtionMenu> menus) {
        // The popup is 150 dp wide (300 px at density 2) and as tall as its rows.
        super(Utils.dip2px(context, 150), ListView.LayoutParams.WRAP_CONTENT);
        List<Map<String, Object>> items = new ArrayList<>();
        for (NavMenuConfig.NavigtionMenu menu : menus) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", ResourcesUtil.getMipmapId(context, menu.getIcon()));
            item.put("name", menu.getName());
            items.add(item);
        }
        listView = new ListView(context);
        listView.setAdapter(new SimpleAdapter(context, items, R.layout.item_action_menu,
                new String[]{"icon", "name"}, new int[]{R.id.menu_icon, R.id.menu_name}));
        setContentView(listView);
        // Being focusable lets the popup take the back press. Outside touches plus a set
        // background let a tap outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void onEventCallback(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
