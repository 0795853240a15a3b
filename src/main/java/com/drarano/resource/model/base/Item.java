/*
 * Contract for list rows that report a view type. The constants are the type codes, each distinct,
 * from 1 to 21, though not declared in numeric order.
 */
package com.drarano.resource.model.base;

public interface Item {
    //region title

    int TYPE = 1;

    int DEVICE = 2;

    int INFO = 3;

    int SWITCH = 4;

    int RANGE = 5;

    int ADD = 6;

    int OPTION = 8;

    int SETTING = 7;

    int EDIT = 9;

    int EMPTY = 10;

    int FAIL = 11;

    int PASSWORD = 12;


    int NOTE = 13;

    int SNMP_COMMUNITY = 14;

    int PANEL = 15;
    int EmptyAdd = 16;

    int DatePicker = 17;
    int TimePicker = 18;
    int SPINNER = 19;
    int FIRMWARE = 20;
    int COPY = 21;
    //endregion

    int getItemType();
}
