// Stand-in for Banner 1.4's OnBannerListener (com.youth.banner.listener): a tap on page `position` (0-based).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
