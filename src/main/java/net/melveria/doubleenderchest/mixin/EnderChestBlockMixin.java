/*
 * Replaces method_55766 on class_2336 at its head. For a class_3222 player with a container from
 * method_7274 and a class_2611 block entity at pos, it opens a class_1707 menu of ENDER_CHEST_ROWS
 * rows over that container and cancels the original method. When one of those checks fails, the
 * original code runs unchanged. If the state above pos passes method_26212, the interaction ends
 * with field_5812 and nothing opens.
 */
package net.melveria.doubleenderchest.mixin;

import net.melveria.doubleenderchest.DoubleEnderChestMod;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1730;
import net.minecraft.class_1937;
import net.minecraft.class_2336;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2611;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3917;
import net.minecraft.class_3965;
import net.minecraft.class_4838;
import net.minecraft.class_747;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2336.class)
public abstract class EnderChestBlockMixin {
    private static final class_2561 ENDER_CHEST_TITLE =
            class_2561.method_43471("container.enderchest");

    @Inject(method = "method_55766", at = @At("HEAD"), cancellable = true)
    private void doubleenderchest$openExpandedMenu(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        class_1730 enderChest = serverPlayer.method_7274();
        if (enderChest == null || !(level.method_8321(pos) instanceof class_2611 blockEntity)) {
            return;
        }

        class_2338 above = pos.method_10084();
        // This check comes before the class_3218 test, so it returns field_5812 and skips the
        // original method on any level type.
        if (level.method_8320(above).method_26212(level, above)) {
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        // method_7661 receives the block entity before the provider is built and before
        // method_17355 opens the menu.
        enderChest.method_7661(blockEntity);
        class_747 provider = new class_747(
                (syncId, playerInventory, ignored) -> new class_1707(
                        class_3917.field_17327,
                        syncId,
                        playerInventory,
                        enderChest,
                        DoubleEnderChestMod.ENDER_CHEST_ROWS
                ),
                ENDER_CHEST_TITLE
        );

        serverPlayer.method_17355(provider);
        serverPlayer.method_7281(class_3468.field_15424);
        class_4838.method_24733(serverLevel, serverPlayer, true);
        // Setting a return value on the cancellable callback stops the original method, so the
        // rest of method_55766 is skipped.
        cir.setReturnValue(class_1269.field_5812);
    }
}
