/*
 * Channel names matched by exact name against the app_channel string in CCApp.
 */
package com.quadario.adang1.HUAWEI;

enum ChannelType {
    None,
    Android_YYB,
    Android_Xiaomi,
    Android_HUAWEI,
    Android_Vivo,
}
