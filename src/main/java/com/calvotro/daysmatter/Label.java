/*
 * Message with a key string and a value string, both starting empty, exposed only through getters.
 * dynamicMethod maps the runtime's request with SettingsSwitchMap. It returns a new instance, a
 * builder, the field layout, the default instance or a lazily created parser.
 */
package com.calvotro.daysmatter;

public final class Label extends
        ProtoMessage<Label, Label.Builder> implements
        ProtoMessageOrBuilder {
    private int bitField;
    private String key_ = "";
    private String value_ = "";

    // The switch map turns the requested method into one of the case numbers below.
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // Example: method 6 reads SWITCH_MAP[5], which is 4, and returns DEFAULT_INSTANCE.
        switch (SettingsSwitchMap.SWITCH_MAP[method - 1]) {
            case 1: {
                return new Label();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        ""
                };
                String info =
                        "";
                return new MessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<Label> parser = PARSER;
                // The second read under the class lock stops two threads that both saw null from
                // each creating a parser.
                if (parser == null) {
                    synchronized (Label.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Label>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static final Label DEFAULT_INSTANCE;

    static {
        // Registers the default instance with ProtoMessage as soon as the class loads.
        Label defaultInstance = new Label();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                Label.class, defaultInstance);
    }

    public static Label getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Label> PARSER;

    public final String getKey() {
        return key_;
    }

    public final String getValue() {
        return value_;
    }

    public static final class Builder extends
            ProtoMessage.MessageBuilder<
                    Label, Builder> implements
            ProtoMessageOrBuilder {
        /**
         * The only constructor. Its argument is ignored, so dynamicMethod passes null.
         */
        public Builder(SettingsSwitchMap unused) {
            super(Label.getDefaultInstance());
        }

    }

}
