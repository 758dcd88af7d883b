/*
 * Cache limits in bytes; the memory cache is a quarter of the max heap, e.g. 64 MB from 256 MB.
 */
package ws.e2m.main.fresco;

public class ConfigConstants {

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();

    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    // 40 MB
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;

}
