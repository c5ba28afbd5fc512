/*
 * Client entry point that only writes one info log line with DoubleEnderChestMod.ENDER_CHEST_SLOTS
 * when the client initializes; it registers no events, menus or storage of its own.
 */
package net.melveria.doubleenderchest;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class DoubleEnderChestClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(DoubleEnderChestMod.MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("Double Ender Chest client loaded ({} slots).", DoubleEnderChestMod.ENDER_CHEST_SLOTS);
    }
}
