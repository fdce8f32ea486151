/* Stand-in for the Umeng social share SDK's shareable media. */
package com.umeng.socialize.media;

public interface UMediaObject {
}
