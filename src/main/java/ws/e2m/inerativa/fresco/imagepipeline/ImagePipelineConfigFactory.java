package ws.e2m.inerativa.fresco.imagepipeline;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import ws.e2m.inerativa.fresco.ConfigConstants;

/**
 * Fresco's image pipeline set up with the app's cache sizes (ConfigConstants): the decoded-bitmap
 * memory cache and the disk cache under the app's cache folder.
 */
public class ImagePipelineConfigFactory {

	private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";

	private static ImagePipelineConfig sImagePipelineConfig;

	public static ImagePipelineConfig getImagePipelineConfig(Context context) {
		if (sImagePipelineConfig == null) {
			final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
					ConfigConstants.MAX_MEMORY_CACHE_SIZE, // bytes of the cache
					Integer.MAX_VALUE, // entries of the cache
					ConfigConstants.MAX_MEMORY_CACHE_SIZE, // bytes waiting for eviction
					Integer.MAX_VALUE, // entries waiting for eviction
					Integer.MAX_VALUE); // bytes of one entry
			sImagePipelineConfig = ImagePipelineConfig.newBuilder(context)
					.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
						@Override
						public MemoryCacheParams get() {
							return bitmapCacheParams;
						}
					})
					.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
							.setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
							.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
							.setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
							.build())
					.build();
		}
		return sImagePipelineConfig;
	}
}
