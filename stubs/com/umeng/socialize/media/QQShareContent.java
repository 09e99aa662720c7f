// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
