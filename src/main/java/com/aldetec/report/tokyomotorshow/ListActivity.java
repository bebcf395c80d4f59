/*
 * Shows a full-screen list of sixteen entries, each pairing a drawable with a string resource, and
 * opens the preview screen when one is tapped. onCreate sets up the adapter and click listener,
 * attaches the adapter to the ListView and then fills it through makeList. The tapped position
 * travels to the next screen only through the static SettingData.iActiveListNum, because the
 * Intent carries no extras.
 */
package com.aldetec.report.tokyomotorshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListActivity extends Activity {
    private ListView listView   = null;
    /**
     * Shared by onCreate, the click listener and makeList. It is assigned before the listener is
     * registered, so a tap can never read it as null.
     */
    private MyArrayAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ----- フルスクリーン設定 ----->
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // <----- フルスクリーン設定 -----
        setContentView(R.layout.activity_list);
        // マイクラスのadapterをインスタンス生成します。
        adapter = new MyArrayAdapter(this);
        // リストビューを取得
        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // The position indexes the adapter in the order makeList added items. For example,
                // position 0 is image1 with str_list_01 and position 15 is image16 with
                // str_list_16.
                ListViewItem item = adapter.getItem(position);
                // The preview screen is opened only when the adapter returns an item for the
                // position; otherwise the tap is ignored and iActiveListNum keeps its previous
                // value.
                if(null != item)
                {
                    // 選択された項目番号を保持
                    SettingData.iActiveListNum = position;
                    // =====画面遷移=====
                    Intent i = new Intent(getApplicationContext(), PreviewActivity.class);
                    // Started from this activity without flags, so the list stays beneath the
                    // preview and Back returns to it.
                    startActivity(i);
                }
            }
        });
        // アダプターを設定します。
        listView.setAdapter(adapter);
        // リストを作成します。
        makeList();
    }

    /**
     * Adds the entries in a fixed order, and that order defines the positions written to
     * iActiveListNum. Reordering, inserting or removing an entry changes which index the preview
     * screen receives for each row. This method runs after setAdapter, so it fills the adapter
     * that is already attached to the list.
     */
    private void makeList() {
        /* リストビューに追加するitem(ListViewItem)を
        インスタンスしてlistViewItemにセットします。
        セットした ListViewItemをリストビューのadapterに
        追加します。*/
        ListViewItem item ;
        // Each entry gets its own ListViewItem instance, and its image and text are set before it
        // is passed to add.
        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image1);
        item.text  = getString(R.string.str_list_01);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image2);
        item.text  = getString(R.string.str_list_02);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image3);
        item.text  = getString(R.string.str_list_03);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image4);
        item.text  = getString(R.string.str_list_04);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image5);
        item.text  = getString(R.string.str_list_05);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image6);
        item.text  = getString(R.string.str_list_06);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image7);
        item.text  = getString(R.string.str_list_07);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image8);
        item.text  = getString(R.string.str_list_08);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image9);
        item.text  = getString(R.string.str_list_09);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image10);
        item.text  = getString(R.string.str_list_10);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image11);
        item.text  = getString(R.string.str_list_11);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image12);
        item.text  = getString(R.string.str_list_12);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image13);
        item.text  = getString(R.string.str_list_13);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image14);
        item.text  = getString(R.string.str_list_14);
        adapter.add(item) ;

        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image15);
        item.text  = getString(R.string.str_list_15);
        adapter.add(item) ;

        // This is the sixteenth and last entry, so the highest position a tap can store is 15.
        item = new ListViewItem();
        item.image = getResources().getDrawable(R.drawable.image16);
        item.text  = getString(R.string.str_list_16);
        adapter.add(item) ;
    }
}
