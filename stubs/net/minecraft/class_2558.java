package net.minecraft;

/**
 * Stand-in for Minecraft's click event: running a command when the text is clicked.
 */
public class class_2558 {
    final String value;

    public class_2558(class_2559 action, String value) {
        // The action is not kept, unlike Minecraft's click event.
        this.value = value;
    }

    public enum class_2559 {
        field_11745
    }
}
