/*
 * Rewrites the int passed to the class_1277 constructor call inside class_1730's constructor, so
 * the item array is allocated at the mod's slot count from the start rather than resized later.
 */
package net.melveria.doubleenderchest.mixin;

import net.melveria.doubleenderchest.DoubleEnderChestMod;
import net.minecraft.class_1730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_1730.class)
public abstract class PlayerEnderChestContainerMixin {
    /** class_1730 gets ENDER_CHEST_SLOTS slots instead of 27. */
    @ModifyArg(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1277;<init>(I)V"))
    private static int doubleenderchest$resize(int size) {
        // The incoming size is ignored.
        return DoubleEnderChestMod.ENDER_CHEST_SLOTS;
    }
}
