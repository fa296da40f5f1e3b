// Stand-in for Minecraft's RenderPipelines: the stand-in renderer knows pipelines by name only.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {
    }
}
