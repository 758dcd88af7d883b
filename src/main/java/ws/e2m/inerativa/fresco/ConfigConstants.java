/*
 * Byte limits: the memory cache gets a quarter of the maximum heap (a 256 MiB heap gives 64 MiB);
 * the disk cache gets 40 MiB.
 */
package ws.e2m.inerativa.fresco;

public class ConfigConstants
{
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
}
