/*
 * Builds a bottom-anchored action sheet in code: a scrollable column of tappable rows above a
 * separate cancel row. The constructor reads the default display and calls builder(), which
 * creates the view tree and the Dialog, so chained setters can run before show(). addSheetItem and
 * addSheetItems only queue entries in sheetItemList. Rows are created from that list when show()
 * calls setSheetItems(). Each row's background is a pressed/default pair of rounded drawables from
 * getFilletDrawable, and a tap passes the row's 1-based position to its listener and then
 * dismisses the dialog.
 */
package com.melvitix.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitix.framework.util.WebUtil;

import java.util.ArrayList;
import java.util.List;

public class CSIIActionSheetDialog {
    private static final String TAG = "WebBridge-ActionSheetDialog";
    private Context context;
    private Dialog dialog;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Stays null until the first add call; setSheetItems returns early on null or empty, so
     * showing with no items displays only the cancel row.
     */
    private List<SheetItem> sheetItemList;
    private Display display;
    /**
     * Light gray fill used as the pressed-state background for every item row and for the cancel
     * row.
     */
    private int grayColor;
    /**
     * Shared by every item added through addSheetItems, because their wrappers read this field at
     * click time; a later addSheetItems call replaces the callback for earlier batches too.
     */
    private ItemsClickListener itemsClickListener;
    public interface OnSheetItemClickListener{
        void onClick(int which);
    }
    public interface ItemsClickListener{
        void onItemClick(int which);
    }
    /**
     * Inner holder whose package-private fields are read directly by setSheetItems; color may be
     * null, and that falls back to blue.
     */
    public class SheetItem{
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;
        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener){
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
    public enum SheetItemColor{
        /**
         * Each constant holds a hex string that setSheetItems parses with Color.parseColor when it
         * builds the rows.
         */
        Blue("#037BFF"), Red("#FD4A2E");
        private String name;
        private SheetItemColor(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }
        /**
         * Changes the enum constant itself, so the new value applies to every later row using that
         * constant in any dialog instance.
         */
        public void setName(String name){
            this.name = name;
        }
    }

    public CSIIActionSheetDialog(Context context) {
        grayColor = Color.parseColor("#FFC8C8C8");
        this.context = context;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        builder();
    }

    /**
     * Rounds to the nearest pixel, e.g. 5 dip at density 1.5 gives 7.5 + 0.5 = 8 px, and at
     * density 2.0 gives 10.5, which truncates to 10 px.
     */
    private int dip2px(float dip){
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }

    private void setSheetItems(){
        if(sheetItemList == null || sheetItemList.size() <= 0)
            return;
        int size = sheetItemList.size();
        //条目较多时，滚动区高度限制为屏幕高度的1/2
        if(size>=7){
            LinearLayout.LayoutParams sParams = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            sParams.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(sParams);
        }
        // Counting from 1 lets i serve directly as the value passed to the listener, so the first
        // row reports 1.
        for(int i=1;i<=size;i++){
            final SheetItem sheetItem = sheetItemList.get(i-1);
            String strItemName = sheetItem.name;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            TextView textView = new TextView(context);
            textView.setText(strItemName);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // Corner choice keeps the column looking like one rounded card: a lone row is rounded
            // on all corners, the first row only on top, the last only at the bottom, and middle
            // rows stay square. For three items that gives rounded top, square, rounded bottom.
            if(size==1){
                setViewBgDrawable(textView,
                        getFilletDrawable(Color.WHITE),
                        getFilletDrawable(grayColor));
            }else if(i==1){
                setViewBgDrawable(textView,
                        getFilletDrawable(Color.WHITE, 5,0),
                        getFilletDrawable(grayColor, 5,0));
            }else if(i==size){
                setViewBgDrawable(textView,
                        getFilletDrawable(Color.WHITE,0,5),
                        getFilletDrawable(grayColor,0,5));
            }else{
                setViewBgDrawable(textView,
                        getFilletDrawable(Color.WHITE,0,0),
                        getFilletDrawable(grayColor,0,0));
            }
            // A null color falls back to the Blue constant's current value.
            if(color==null){
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
            }else{
                textView.setTextColor(Color.parseColor(color.getName()));
            }
            float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding as dip2px applied to 50 dip, e.g. density 3.0 gives 150 px per row.
            int height = (int) (50 * scale + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
            textView.setLayoutParams(params);

            // Final copy of the loop index for the anonymous click listener to capture.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Item listener runs first, and then the dialog closes.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            // A 1 px gray divider is added before every row except the first, so n rows get n - 1
            // dividers.
            if(size>1){
                if(i>1){
                    TextView textview = new TextView(context);
                    LinearLayout.LayoutParams temparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
                    textview.setLayoutParams(temparams);
                    textview.setBackgroundColor(Color.GRAY);
                    lLayout_content.addView(textview);
                }
            }
            lLayout_content.addView(textView);
        }
    }

    /**
     * Takes the current drawables of both states, combines them through WebUtil's createSLD, and
     * installs the result as the view's background.
     */
    private void setViewBgDrawable(View view, GradientDrawable defaut,GradientDrawable pressed) {
        Drawable drawableDefalt = defaut.getCurrent();
        Drawable drawablePress = pressed.getCurrent();
        Drawable selector = WebUtil.getInstance().createSLD(drawableDefalt, drawablePress);
        view.setBackgroundDrawable(selector);
    }

    /**
     * Appends one entry and returns this for chaining. Rows appear in the order they were added,
     * and nothing is drawn until show().
     */
    public CSIIActionSheetDialog addSheetItem(String strItemName, SheetItemColor color, OnSheetItemClickListener listener){
        if(sheetItemList == null){
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItemName, color, listener));
        return this;
    }

    /**
     * Adds every string as a blue row with a wrapper listener. The position passed on counts
     * across the whole list, so after one addSheetItem call, tapping the first string here reports
     * 2.
     */
    public CSIIActionSheetDialog addSheetItems(String[] items, ItemsClickListener itemsClickListener){
        this.itemsClickListener = itemsClickListener;
        if(sheetItemList == null){
            sheetItemList = new ArrayList<SheetItem>();
        }
        for(int i=0;i<items.length;i++){
            sheetItemList.add(new SheetItem(items[i], SheetItemColor.Blue, new OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if(CSIIActionSheetDialog.this.itemsClickListener!=null){
                        CSIIActionSheetDialog.this.itemsClickListener.onItemClick(which);
                    }
                }
            }));
        }
        return this;
    }


    /**
     * Called by the constructor. It builds root (vertical, 5 dip padding) holding the scroll view
     * that wraps lLayout_content, then the 50 dip cancel row with a 5 dip top gap.
     */
    public void builder(){
        LinearLayout root = new LinearLayout(context);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParams);
        root.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        root.setOrientation(LinearLayout.VERTICAL);
        // A minimum width of the full display width makes the sheet span the screen.
        root.setMinimumWidth(display.getWidth());

        sLayout_content = new ScrollView(context);
        sLayout_content.setLayoutParams(rootParams);
        sLayout_content.setFadingEdgeLength(0);
        sLayout_content.setVerticalScrollBarEnabled(false);

        lLayout_content = new LinearLayout(context);
        lLayout_content.setLayoutParams(rootParams);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        sLayout_content.addView(lLayout_content);

        txt_cancel = new TextView(context);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,dip2px(50));
        cancelParams.setMargins(0, dip2px(5), 0, 0);
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setLayoutParams(cancelParams);
        txt_cancel.setTextSize(20);
        txt_cancel.setText("取消");
        txt_cancel.setTextColor(Color.parseColor("#037BFF"));
        setViewBgDrawable(txt_cancel,
                getFilletDrawable(Color.WHITE),
                getFilletDrawable(grayColor));
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel row only closes the dialog and calls no item listener.
                dialog.dismiss();
            }
        });

        root.addView(sLayout_content);
        root.addView(txt_cancel);

        // Starts out dismissable by the back key and by touching outside; the public setters can
        // change both later.
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);

        Window dialogWindow = dialog.getWindow();
        GradientDrawable colorDrawable = new GradientDrawable();
        // A transparent window background lets only the rounded rows show. Left|bottom gravity
        // with x and y at 0 pins the sheet to the bottom edge, and dimAmount 0.5 half-darkens what
        // lies behind.
        colorDrawable.setColor(Color.parseColor("#00000000"));
        dialogWindow.setBackgroundDrawable(colorDrawable);
        dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Rounds all four corners by 5 dip.
     */
    public GradientDrawable getFilletDrawable(int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dip2px(5));
        return drawable;
    }

    public GradientDrawable getFilletDrawable(int color, float top, float bottom){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float topPx = dip2px(top);
        float bottomPx = dip2px(bottom);
        // GradientDrawable takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the first four values round the top and the last four round the bottom.
        // For example, (color, 5, 0) at density 2.0 gives 10 px top corners and a square bottom.
        drawable.setCornerRadii(new float[]{topPx,topPx,topPx,topPx,bottomPx,bottomPx,bottomPx,bottomPx});
        return drawable;
    }

    public CSIIActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置Dialog点击外部是否可以关闭
     */
    public CSIIActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        // 点击Dialog外部隐藏
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Rows are built from the current list right before showing.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

}
