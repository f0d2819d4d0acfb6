package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's chat text: a literal, its style and the parts appended to it. Colours
 * are dropped, as the stand-in console prints plain lines.
 */
public class class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = new class_2583(null);

    private class_2561(String literal) {
        this.literal = literal;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal);
    }

    public class_2561 method_27692(class_124 formatting) {
        return this;
    }

    public class_2561 method_27695(class_124... formattings) {
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public String getString() {
        return render(false);
    }

    /**
     * With clicks, a part that runs a command on click is followed by that command in square
     * brackets, standing for the click a player makes in chat.
     */
    String render(boolean clicks) {
        StringBuilder text = new StringBuilder(literal);
        if (clicks && style.click != null) {
            text.append(" [").append(style.click.value).append(']');
        }
        // Siblings do not take this part's click here, whereas Minecraft's siblings inherit their
        // parent's style.
        for (class_2561 sibling : siblings) {
            text.append(sibling.render(clicks));
        }
        return text.toString();
    }
}
