package net.melveria.doubleenderchest.mixin;

import net.melveria.doubleenderchest.DoubleEnderChestMod;
import net.minecraft.class_1730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_1730.class)
public abstract class PlayerEnderChestContainerMixin {
    /**
     * The game builds every class_1730 with 27 slots; this makes it ENDER_CHEST_SLOTS.
     */
    @ModifyArg(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1277;<init>(I)V"))
    private static int doubleenderchest$resize(int size) {
        return DoubleEnderChestMod.ENDER_CHEST_SLOTS;
    }
}
