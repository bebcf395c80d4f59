package com.aldetec.report.tokyomotorshow;

import android.graphics.drawable.Drawable;

/** リストビューの表示項目を表すクラスです。 */
public class ListViewItem {
    /** リストビューの表示項目のアイコンを保持します。 */
    public Drawable image = null;
    /** リストビューの表示項目のタイトルを保持します。 */
    public String text    = null;
}
