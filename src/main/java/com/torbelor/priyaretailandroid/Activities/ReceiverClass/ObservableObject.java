package com.torbelor.priyaretailandroid.Activities.ReceiverClass;

import java.util.Observable;

/**
 * One Observable for the whole app. Screens add themselves as observers; updateValue tells each
 * of them that something changed (the bag count, sent by CountNotificationService).
 */
public class ObservableObject extends Observable {

    private static ObservableObject instance = new ObservableObject();

    public static ObservableObject getInstance() {
        return instance;
    }

    private ObservableObject() {
    }

    public void updateValue(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
