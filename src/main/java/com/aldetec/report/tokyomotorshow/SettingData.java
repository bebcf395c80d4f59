/*
 * Holds one public, mutable static int shared across the process, starting at 1.
 */
package com.aldetec.report.tokyomotorshow;

public class SettingData {
    public static int iActiveListNum = 1;
}
