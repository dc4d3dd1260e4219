// Stand-in for Minecraft's GenericMessageScreen (stubs/): a screen showing one message.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class GenericMessageScreen extends Screen {
    public GenericMessageScreen(Component message) { super(message); }
}
