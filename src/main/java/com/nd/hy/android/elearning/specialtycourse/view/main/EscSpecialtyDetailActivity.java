package com.nd.hy.android.elearning.specialtycourse.view.main;

public class EscSpecialtyDetailActivity {
}
