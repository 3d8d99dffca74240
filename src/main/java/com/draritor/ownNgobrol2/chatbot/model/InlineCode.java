/*
 * Gson model nesting recipient, message, attachment, payload, elements and buttons, so that one
 * object serializes to the nested JSON of a templated card message.
 */
package com.draritor.ownNgobrol2.chatbot.model;

import com.google.gson.annotations.Since;

import java.util.List;

public class InlineCode {
    @Since(1.0) public String recipient;
    @Since(1.0) public MessageInline message;

    public static class ButtonInline{
        @Since(1.0) public String type;
        @Since(1.0) public String title;
        @Since(1.0) public String url;
    }

    public static class ElementInline {
        @Since(1.0) public String title;
        @Since(1.0) public String image_url;
        @Since(1.0) public String subtitle;
        @Since(1.0) public List<ButtonInline> buttons;
    }

    public static class Payload{
        @Since(1.0) public String template_type;
        @Since(1.0) public List<ElementInline> elements;
    }

    public static class Attachment{
        @Since(1.0) public String type;
        @Since(1.0) public Payload payload;
    }

    public static class MessageInline{
        @Since(1.0) public Attachment attachment;
    }
}
