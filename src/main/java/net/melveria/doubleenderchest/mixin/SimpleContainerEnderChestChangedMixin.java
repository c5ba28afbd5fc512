/*
 * Runs after each method_5431 call on a class_1277 and, on a server whose MinecraftServer has
 * started, forwards class_1730 instances to EnderChestBackupStorage so the owning player gets a
 * delayed save.
 */
package net.melveria.doubleenderchest.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.melveria.doubleenderchest.DoubleEnderChestMod;
import net.minecraft.class_1277;
import net.minecraft.class_1730;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1277.class)
public abstract class SimpleContainerEnderChestChangedMixin {
    @Inject(method = "method_5431", at = @At("TAIL"))
    private void doubleenderchest$onEnderChestChanged(CallbackInfo ci) {
        // On the client onInitializeServer never runs, so the backup storage would still be null
        // here.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            return;
        }
        // Casting through Object is required because the mixin class is not a class_1730 at
        // compile time; other class_1277 instances stop here.
        if (!((Object) this instanceof class_1730 container)) {
            return;
        }

        MinecraftServer server = DoubleEnderChestMod.getServer();
        if (server == null) {
            return;
        }

        DoubleEnderChestMod.getBackupStorage().scheduleSaveFromContainer(container, server);
    }
}
