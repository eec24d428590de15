package com.weltario.play.support;

import java.util.Properties;

/**
 * The SDK's display texts by key. NutsGameUtils.initLanguage fills the table; a key without a
 * text (also before that) is returned as it is.
 */
public class NutsLangConfig {
    private static NutsLangConfig instance;
    private Properties messages = new Properties();

    public static synchronized NutsLangConfig getInstance() {
        if (instance == null) {
            instance = new NutsLangConfig();
        }
        return instance;
    }

    public void setMessages(Properties messages) {
        this.messages = messages;
    }

    public String findMessage(String key) {
        return messages.getProperty(key, key);
    }
}
