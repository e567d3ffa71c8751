package app.holders;

import app.banners.Banner;

/**
 * Stands in for the library's holder of the banner being shown (origin unsure).
 */
public final class BannerHolder {
    public Banner banner;

    public BannerHolder(Banner banner) {
        this.banner = banner;
    }
}
