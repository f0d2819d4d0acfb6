package net.minecraft;

/**
 * Stand-in for Minecraft's text style: only the click event is kept, as a console shows no hover.
 */
public class class_2583 {
    final class_2558 click;

    class_2583(class_2558 click) {
        this.click = click;
    }

    public class_2583 method_10958(class_2558 click) {
        return new class_2583(click);
    }

    public class_2583 method_10949(class_2568 hover) {
        return this;
    }
}
