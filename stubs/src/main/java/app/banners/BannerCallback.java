package app.banners;

/**
 * Stands in for the library banner's "shown" animation callback (origin unsure): refers to its banner.
 */
public final class BannerCallback {
    public final Banner banner;

    public BannerCallback(Banner banner) {
        this.banner = banner;
    }
}
