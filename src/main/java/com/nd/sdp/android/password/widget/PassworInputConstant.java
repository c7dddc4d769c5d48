package com.nd.sdp.android.password.widget;

/**
 * The keys of the password keypad, row by row: 1 2 3 / 4 5 6 / 7 8 9 / blank 0 delete.
 */
final class PassworInputConstant {
    private PassworInputConstant() {
    }

    enum ButtonData {
        Btn1("1"), Btn2("2"), Btn3("3"),
        Btn4("4"), Btn5("5"), Btn6("6"),
        Btn7("7"), Btn8("8"), Btn9("9"),
        BtnBlank(""), Btn0("0"), BtnDel("");

        private final String text;

        ButtonData(String text) {
            this.text = text;
        }

        boolean getIsDigital() {
            return !text.isEmpty();
        }

        static ButtonData getBtnByIndex(int index) {
            return values()[index];
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
