/*
 * Configures and hands out one shared Universal Image Loader instance for the app, plus a set of
 * display presets that differ mainly by placeholder drawable. The constructor ensures the image
 * cache directory exists. The first call to getImageLoader with a non-null context initialises the
 * library's singleton with a size-limited memory cache, an unlimited disk cache in that directory,
 * and a downloader that routes each URL through SimpleHttp. The disk cache names files with
 * ImageNameGenerator, and default_option is the fallback display preset.
 */
package com.snail.snailkeytool.manage;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.snail.simplehttp.SimpleHttp;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.common.DirConfig;
import com.snail.snailkeytool.utils.FileUtils;
import com.snail.snailkeytool.utils.Snail_Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class ImageLoaderManager {

    /**
     * Created lazily on the first getInstace call and kept for the life of the process.
     */
    private static ImageLoaderManager mImageLoaderManager;

    private ImageLoader mImageLoader;
    /**
     * The same drawable is shown while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk and scaled exactly to the target view size. The other presets follow
     * this pattern with different placeholders.
     */
    public static DisplayImageOptions default_option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_banner)
            .showImageForEmptyUri(R.drawable.default_banner)
            .showImageOnFail(R.drawable.default_banner)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions banner_option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner_loading)
            .showImageForEmptyUri(R.drawable.banner_loading)
            .showImageOnFail(R.drawable.banner_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions gift_more_option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.moregift)
            .showImageForEmptyUri(R.drawable.moregift)
            .showImageOnFail(R.drawable.moregift)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions game_option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.game_info_loading)
            .showImageForEmptyUri(R.drawable.game_info_loading)
            .showImageOnFail(R.drawable.game_info_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    public static DisplayImageOptions screenshot_option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.screenshot_loading)
            .showImageForEmptyUri(R.drawable.screenshot_loading)
            .showImageOnFail(R.drawable.screenshot_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Unlike the other presets, an empty URI shows default_head2, while loading and failure show
     * default_head.
     */
    public static DisplayImageOptions user_option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_head)
            .showImageForEmptyUri(R.drawable.default_head2)
            .showImageOnFail(R.drawable.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    private File cacheDir;

    /**
     * The directory is created here, before any disk cache is built on it in getImageLoader.
     */
    private ImageLoaderManager() {
        Snail_Log.d("IMAGE_CACHE_DIR",DirConfig.IMAGE_CACHE_DIR);
        cacheDir = new File(DirConfig.IMAGE_CACHE_DIR);
        FileUtils.checkAndCreateDir(cacheDir);
    }

    public static ImageLoaderManager getInstace() {
        if (mImageLoaderManager == null) {
            mImageLoaderManager = new ImageLoaderManager();
        }
        return mImageLoaderManager;
    }

    public ImageLoader getImageLoader(Context context) {

        // Initialisation runs once. A null context returns the current loader, which is still null
        // if no non-null context has been passed before.
        if (context != null && mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
            // Decoded images are held in memory at most 720x1280. The memory cache is limited to 2
            // * 1024 * 1024 = 2 MiB and evicts by usage frequency. Three loader threads run one
            // step below normal priority, and only one size of each image is kept in memory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheExtraOptions(720, 1280)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                    .diskCache(new UnlimitedDiscCache(cacheDir, null, new ImageNameGenerator()))
                    .defaultDisplayImageOptions(default_option)
                    .imageDownloader(new RoutedImageDownloader(context))
                    .build();
            mImageLoader.init(config);
        }
        return mImageLoader;

    }

    /**
     * The cache file name is the URI path with every slash removed. For example, a path of
     * /img/a/b.png becomes imgab.png. The host and query are not part of the name, so URIs that
     * differ only in those share one file.
     */
    class ImageNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String imageUri) {
            Uri uri = Uri.parse(imageUri);
            return uri.getPath().replaceAll("/", "");
        }

    }

    /**
     * Keeps all of BaseImageDownloader's behaviour except the URL used to open HTTP connections.
     */
    class RoutedImageDownloader extends BaseImageDownloader {

        RoutedImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            // The network library decides where the request goes, as for its own requests.
            return super.createConnection(SimpleHttp.routedUrl(url), extra);
        }

    }

}
