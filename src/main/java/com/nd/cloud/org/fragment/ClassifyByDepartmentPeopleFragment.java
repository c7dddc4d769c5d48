/*
 * Shows the company organization tree as a collapsible list of departments and people, and lets
 * the user pick people through the selection listener inherited from AbstractPeopleFragment.
 * initComponent starts QueryOrganizationTree on a background thread. It fetches the root
 * department, waits until the listener has loaded its people, and attaches each department's
 * people from the listener. It then adds an "unassigned" group for people with department id 0 and
 * posts UpdateOrganizationTree to the main thread to build the adapter. Person clicks recompute
 * ancestor department check states upward, while department checkbox clicks cascade down to
 * members and sub-departments and then recompute upward. mSelfOperation marks when these handlers
 * are themselves changing selection, so onSelectPeopleAdd/Delete skip their own recheck.
 */
package com.nd.cloud.org.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.adapter.ClassifyByDepartmentPeopleAdapter;
import com.nd.cloud.org.adapter.DepartmentViewHolder;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgEmpty;
import com.nd.cloud.org.entity.OrgNotAssign;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能说明</b>：部门人员分类页面
 */
public class ClassifyByDepartmentPeopleFragment extends AbstractPeopleFragment {

    private ListView mLvClassifyByDepartmentPeople;
    /**
     * Null until UpdateOrganizationTree runs on the main thread, so getMemberAdapter returns null
     * before the tree has loaded.
     */
    private ClassifyByDepartmentPeopleAdapter mDepartmentPeopleAdapter;
    /**
     * Root of the tree returned by the server, assigned on the background thread; findDepartment
     * and choiceAll read it and see null before the load finishes.
     */
    private OrgDepartment mOrgOrganization;
    /**
     * Indent per tree level in pixels; rows are padded by mLvlMargin * (level + 1), so a level-2
     * row gets three margins.
     */
    private int mLvlMargin;
    /**
     * True only while a click handler in this fragment is updating selection and notifying the
     * listener; onSelectPeopleAdd/Delete skip the ancestor recheck while it is set.
     */
    private boolean mSelfOperation;

    public ClassifyByDepartmentPeopleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dimension is read once as a float and truncated to an int.
        mLvlMargin = (int) getResources().getDimension(R.dimen.co_size_activity_horizontal_margin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.co_org_fragment_people_by_department, null);
        findComponent(root);
        initComponent();
        return root;
    }

    void findComponent(View root) {
        mLvClassifyByDepartmentPeople = (ListView) root.findViewById(R.id.lv_departmentPeople);
    }

    void initComponent() {
        mLvClassifyByDepartmentPeople.setOnItemClickListener(mOnItemClickListener);
        // The query and tree building run off the main thread; the ListView gets its adapter
        // later, when UpdateOrganizationTree is posted back to the main thread.
        ThreadUtil.runBackground(new QueryOrganizationTree());
    }

    @Override
    public void choiceAll(boolean check) {
        OrgLogic.choiceDepartmentTree(mOrgOrganization, check);
    }

    @Override
    public void onSelectPeopleDelete(OrgPeople p) {
        // A person arriving from outside may have no department link, so it is resolved from its
        // department code; findDepartment gives null when the tree isn't loaded yet or the code is
        // 0, and then no recheck happens.
        if (p.getDepartment() == null) {
            p.setDepartment(findDepartment(p.getLDepCode()));
        }

        if (p.getDepartment() != null && !mSelfOperation) {
            checkDepartmentInCheck(p.getDepartment());
        }
    }

    @Override
    public void onSelectPeopleAdd(OrgPeople p) {
        if (p.getDepartment() == null) {
            p.setDepartment(findDepartment(p.getLDepCode()));
        }

        // A department that is still null here is ignored by the null check at the top of
        // recursiveCheckDepartmentInCheck.
        if (!mSelfOperation) {
            checkDepartmentInCheck(p.getDepartment());
        }
    }

    @Override
    public BaseAdapter getMemberAdapter() {
        return mDepartmentPeopleAdapter;
    }

    /**
     * 获取一个部门的界面数据
     */
    View getDepartmentView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {

        // The cast relies on mViewGetter calling this only for rows of view type 1.
        OrgDepartment department = (OrgDepartment) adapter.getItem(position);
        int lvl = department.level();
        DepartmentViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.co_org_item_people_department, null);
            holder = new DepartmentViewHolder();
            holder.name = (CheckedTextView) convertView.findViewById(R.id.tv_name);
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
            holder.checked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.co_org_department_choice_indicator, 0);
            holder.checked.setOnClickListener(mSelectListener);
            holder.checked.setVisibility(isMultiChoice() ? View.VISIBLE : View.INVISIBLE);
            convertView.setTag(R.id.holder, holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag(R.id.holder);
        }

        // A recycled row already bound to this same object, compared by identity, only needs its
        // two check states refreshed; text, padding and tags are already correct.
        if (department == convertView.getTag(R.id.data)) {
            // The name's checked state shows whether the department is expanded, meaning not
            // hidden.
            holder.name.setChecked(!department.hide);
            holder.checked.setChecked(department.isSelect());
        } else {
            convertView.setTag(R.id.data, department);
            convertView.setPadding(mLvlMargin * (lvl + 1), 0, 0, 0);
            holder.name.setText(department.getDepName());
            holder.name.setChecked(!department.hide);
            // mSelectListener reads this tag to learn which department a checkbox click belongs
            // to.
            holder.checked.setTag(R.id.data, department);
            holder.checked.setChecked(department.isSelect());
        }

        return convertView;
    }

    /**
     * 获取一个未分配的界面数据
     */
    View getNotAssignDepartmentView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {

        // Same binding as getDepartmentView, but for the single "unassigned" group row of view
        // type 2.
        OrgNotAssign department = (OrgNotAssign) adapter.getItem(position);
        int lvl = department.level();
        DepartmentViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.co_org_item_people_department, null);
            holder = new DepartmentViewHolder();
            holder.name = (CheckedTextView) convertView.findViewById(R.id.tv_name);
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
            holder.checked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.co_org_department_choice_indicator, 0);
            holder.checked.setOnClickListener(mSelectListener);
            holder.checked.setVisibility(isMultiChoice() ? View.VISIBLE : View.INVISIBLE);
            convertView.setTag(R.id.holder, holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag(R.id.holder);
        }

        if (department == convertView.getTag(R.id.data)) {
            holder.name.setChecked(!department.hide);
            holder.checked.setChecked(department.isSelect());
        } else {
            convertView.setTag(R.id.data, department);
            convertView.setPadding(mLvlMargin * (lvl + 1), 0, 0, 0);
            holder.name.setText(department.getDepName());
            holder.name.setChecked(!department.hide);
            holder.checked.setTag(R.id.data, department);
            holder.checked.setChecked(department.isSelect());
        }

        return convertView;
    }

    View getPeopleView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
        OrgPeople people = (OrgPeople) adapter.getItem(position);
        PeopleViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.co_org_item_people, null);
            holder = new PeopleViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.admin = (ImageView) convertView.findViewById(R.id.iv_admin);
            holder.principal = (TextView) convertView.findViewById(R.id.tv_principal);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
            holder.checked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.co_org_department_choice_indicator, 0);
            convertView.setTag(R.id.holder, holder);
        } else {
            holder = (PeopleViewHolder) convertView.getTag(R.id.holder);
        }

        // Same identity check as for departments: a row rebound to the same person only refreshes
        // its checkbox.
        if (people == convertView.getTag(R.id.data)) {
            holder.checked.setChecked(people.isSelect());
        } else {
            convertView.setTag(R.id.data, people);
            convertView.setPadding(mLvlMargin * (people.level() + 1), 0, 0, 0);
            holder.name.setText(people.getSPersonName());
            holder.job.setText(people.getSZwName());
            // The checkbox follows the adapter's enabled state for this position.
            holder.checked.setEnabled(adapter.isEnabled(position));
            holder.checked.setChecked(people.isSelect());
            ImagesLoader.getInstance(AppFactory.instance().getApplicationContext()).displayAvatar(people.getLUcPeocode(), holder.avatar);
            // The admin icon shows only when the right value is 1, and the principal label only
            // when the charge value is the string "1"; the state label is visible only when the
            // state is 0.
            holder.admin.setVisibility(people.getLUserRight() == 1 ? View.VISIBLE : View.GONE);
            holder.principal.setVisibility(TextUtils.equals(people.getLCharge(), "1") ? View.VISIBLE : View.GONE);
            holder.state.setVisibility(people.getLState() != 0 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Id 0 is the key QueryOrganizationTree uses for unassigned people, so it never matches a real
     * department here; the root is checked directly before the depth-first search of its children.
     */
    private OrgDepartment findDepartment(long depId) {
        if (mOrgOrganization == null || 0 == depId) {
            return null;
        }

        if (depId == mOrgOrganization.getDepId()) {
            return mOrgOrganization;
        }

        return recursiveFindDepartment(depId, mOrgOrganization.getChildItems());
    }

    /**
     * Depth-first, pre-order search that returns the first department with a matching id. When
     * nothing matches, ret ends as the null result of the last recursive call, and it is also null
     * for a null or empty list.
     */
    private OrgDepartment recursiveFindDepartment(long depId, List<OrgDepartment> deps) {
        OrgDepartment ret = null;
        if (deps == null)
            return ret;
        for (OrgDepartment dep : deps) {
            ret = dep;
            if (ret.getDepId() == depId) {
                break;
            }

            ret = recursiveFindDepartment(depId, ret.getChildItems());
            if (ret != null) {
                break;
            }
        }

        return ret;
    }

    /**
     * 根据子成员是否全部选择检查此部门的选择状态，并递归
     *
     * @param department 部门
     */
    void checkDepartmentInCheck(OrgDepartment department) {
        recursiveCheckDepartmentInCheck(department);
    }

    /**
     * Recomputes a department's check state and then repeats for each ancestor via getParent until
     * it reaches null. Both branches of each loop reduce to one rule: any unselected member or
     * child department clears the state. Example: two selected members and one selected child give
     * true, while one unselected member gives false without looking at the children. With null or
     * empty members, the old state is kept before the child check, so a previously unselected
     * department stays unselected.
     */
    void recursiveCheckDepartmentInCheck(OrgDepartment department) {
        if (department == null) {
            return;
        }

        boolean oldSelect = department.isSelect();
        boolean currentSelect = oldSelect;
        if (department.getDepartmentMembers() != null) {
            for (OrgPeople p : department.getDepartmentMembers()) {
                if (oldSelect && !p.isSelect()) {
                    currentSelect = false;
                    break;
                } else if (!oldSelect && !p.isSelect()) {
                    currentSelect = false;
                    break;
                }
                currentSelect = true;
            }
        }

        // 如果所有成员被选择，检查所有子部门
        if (currentSelect && department.getChildItems() != null) {
            for (OrgDepartment dep : department.getChildItems()) {
                if (oldSelect && !dep.isSelect()) {
                    currentSelect = false;
                    break;
                } else if (!oldSelect && !dep.isSelect()) {
                    currentSelect = false;
                    break;
                }
                currentSelect = true;
            }
        }

        department.setSelect(currentSelect);
        recursiveCheckDepartmentInCheck(department.getParent());
    }

    /**
     * 根据一个部门当前的是否选择状态选择此部门所有子部门
     *
     * @param department 部门
     */
    void selectChildDepartment(OrgDepartment department) {
        // The state has already been flipped by the caller, and check and department.isSelect()
        // hold the same value here. Members and all descendants are set to it, every affected
        // person is collected, and the listener is notified once with the whole list. Under single
        // choice checkAllDepMember collects nobody, so the list passed is empty.
        boolean check = department.isSelect();
        ArrayList<OrgPeople> operatePeoples = new ArrayList<OrgPeople>();

        checkAllDepMember(department, check, operatePeoples);
        recursiveCheckChildDepartments(department.getChildItems(), department.isSelect(), operatePeoples);
        if (check) {
            getOnPeopleSelectedListener().onSelectPeoples(operatePeoples);
        } else {
            getOnPeopleSelectedListener().onRemovePeoples(operatePeoples);
        }
    }

    /**
     * Sets each descendant department's own flag as well as its members', walking the whole
     * subtree depth-first.
     */
    void recursiveCheckChildDepartments(List<OrgDepartment> departments, boolean check, List<OrgPeople> operatePeoples) {
        if (departments != null) {
            for (OrgDepartment dep : departments) {
                dep.setSelect(check);
                checkAllDepMember(dep, check, operatePeoples);
                recursiveCheckChildDepartments(dep.getChildItems(), check, operatePeoples);
            }
        }
    }

    /**
     * 添加未分配项
     */
    private void addNotAssignItems(TreeList tree, List<OrgPeople> unDistributed) {
        // With a null list, neither the group nor the OrgEmpty item ahead of it is added.
        // Unassigned people sit at level 1 under the group, and the group's count is the list
        // size.
        if (unDistributed != null) {
            OrgNotAssign notAssign = new OrgNotAssign();

            for (OrgPeople p : unDistributed) {
                p.level(1);
                p.setDepartment(notAssign);
            }
            tree.add(new OrgEmpty());
            notAssign.setDepartmentMembers(unDistributed);
            notAssign.addChildren(unDistributed);
            notAssign.setDepName(getActivity().getString(R.string.co_org_people_undistributed));
            notAssign.setPCount(unDistributed.size());
            tree.add(notAssign);
        }
    }

    /**
     * Walks the subtree from dep downward, asking the listener for each department's people by id,
     * attaching them as children and setting the count, with null giving 0. Members of departments
     * that are already selected are added to operatePeoples through installDepPeoples.
     */
    void resetDepPeopleCount(OrgDepartment dep, List<OrgPeople> operatePeoples) {
        // 调用方法获取
        List<OrgPeople> ret = getOnPeopleSelectedListener().getPeoplesByDepId(dep.getDepId());

        installDepPeoples(dep, ret, operatePeoples);
        if (ret != null) {
            dep.setPCount(ret.size());
        } else {
            dep.setPCount(0);
        }

        List<OrgDepartment> childDepartments = dep.getChildItems();
        if (childDepartments != null) {
            for (OrgDepartment childDepartment : childDepartments) {
                resetDepPeopleCount(childDepartment, operatePeoples);
            }
        }
    }

    void checkAllDepMember(OrgDepartment department, boolean check, List<OrgPeople> operatePeoples) {
        if (isMultiChoice()) {
            // Runs only in multi-choice mode. Excluded people are neither flagged nor collected,
            // and every other member is set to check and appended to operatePeoples.
            List<OrgPeople> ps = department.getDepartmentMembers();
            if (ps != null) {
                // Removals happen on a copy so that iterating ps is not disturbed.
                List<OrgPeople> includedPeoples = new ArrayList<>(ps);

                for (OrgPeople people : ps) {
                    if (getOnPeopleSelectedListener().isExcludePerson(people.getPersonId())) {
                        includedPeoples.remove(people);
                    } else {
                        people.setSelect(check);
                    }
                }
                operatePeoples.addAll(includedPeoples);
            }
        }
    }

    void installDepPeoples(OrgDepartment dep, List<OrgPeople> peoples, List<OrgPeople> operatePeoples) {
        if (peoples != null) {
            for (OrgPeople peo : peoples) {
                // People sit one level below their department, so for a department at level 1 they
                // get level 2 and three margins of padding.
                peo.level(dep.level() + 1);
                peo.setDepartment(dep);
            }

            // Rebuilds the children with the people added first and the entries of getChildItems
            // after them, then records the people as the department's members.
            dep.clear();
            dep.addChildren(peoples);
            dep.addChildren(dep.getChildItems());
            dep.setDepartmentMembers(peoples);

            // A department that is already selected passes that state on to its newly attached
            // people.
            if (dep.isSelect()) {
                checkAllDepMember(dep, dep.isSelect(), operatePeoples);
            }
        }
    }

    class UpdateOrganizationTree implements Runnable {
        private TreeList mDepartments;

        private UpdateOrganizationTree(TreeList tree) {
            mDepartments = tree;
        }

        @Override
        public void run() {
            // Runs on the main thread, where the adapter is built from the finished tree, the
            // excluded ids and mViewGetter.
            mDepartmentPeopleAdapter = new ClassifyByDepartmentPeopleAdapter(mDepartments, getExcludePeopleIds(), mViewGetter);
            mLvClassifyByDepartmentPeople.setAdapter(mDepartmentPeopleAdapter);
        }
    }

    class QueryOrganizationTree implements Runnable {
        @Override
        public void run() {
            try {
                // The company id comes from the current user's info; the other two arguments are
                // fixed to null and 0.
                ReqOrganizationTree ret = OrgBiz.WGetOrganizationTree(CurrentPeopleInfo.getInstance(getActivity()).getCompanyId(), null, 0);
                // Code 1 is treated as success; any other code shows the server's error message as
                // a toast.
                if (ret.getCode() == 1) {
                    mOrgOrganization = ret.getData();
                    TreeList tree = OrgLogic.convertToTree(ret.getData());
                    // Waits on this background thread until the listener reports loading done,
                    // because the people lookups below read the listener's data.
                    while (!getOnPeopleSelectedListener().loadCompleted()) {; }
                    List<OrgPeople> operatePeoples = new ArrayList<OrgPeople>();
                    resetDepPeopleCount(mOrgOrganization, operatePeoples);
                    // People with department id 0 form the "unassigned" group appended after the
                    // tree.
                    addNotAssignItems(tree, getOnPeopleSelectedListener().getPeoplesByDepId(0));
                    ThreadUtil.runOnMainThread(new UpdateOrganizationTree(tree));
                } else {
                    GlobalToast.showToast(getActivity(), ret.getErrorMessage(), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GlobalToast.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Spacer rows carry no data tag, so the tag is null here and a click on them does
            // nothing.
            TreeItem tag = (TreeItem) view.getTag(R.id.data);
            if (tag instanceof OrgDepartment) {// 部门
                OrgDepartment department = (OrgDepartment) tag;
                // A department row click toggles its collapsed state and redraws the list.
                department.toggleHide();
                mDepartmentPeopleAdapter.notifyDataSetChanged();
            } else if (tag instanceof OrgPeople) {// 人员
                OrgPeople people = (OrgPeople) tag;
                // The checkbox is updated directly from the row's holder instead of through a full
                // list refresh.
                people.setSelect(!people.isSelect());
                PeopleViewHolder holder = (PeopleViewHolder) view.getTag(R.id.holder);
                holder.checked.setChecked(people.isSelect());
                mSelfOperation = true;
                checkDepartmentInCheck(people.getDepartment());
                // In multi-choice mode the listener adds or removes the person; in single choice a
                // click always selects and completes at once.
                if (isMultiChoice()) {
                    if (people.isSelect()) {
                        getOnPeopleSelectedListener().onSelectPeople(people);
                    } else {
                        getOnPeopleSelectedListener().onRemovePeople(people);
                    }
                } else {
                    if (getOnPeopleSelectedListener() != null) {
                        getOnPeopleSelectedListener().onSelectPeople(people);
                        getOnPeopleSelectedListener().onPeopleSelectedComplete();
                    }
                }
                mSelfOperation = false;
            }
        }
    };

    private TreeAdapter.TreeAdapterViewGetter mViewGetter = new TreeAdapter.TreeAdapterViewGetter() {
        @Override
        public View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
            View ret;
            // View types are 1 for a department, 2 for the unassigned group, 3 for the spacer, and
            // anything else for a person.
            int type = adapter.getItemViewType(position);
            if (type == 1) {// 部门
                ret = getDepartmentView(adapter, position, convertView, parent);
            } else if (type == 3) {// 空项
                if (convertView == null) {
                    convertView = new View(getActivity());
                    // The spacer is a plain 32dp view with the common background colour, created
                    // only when there is no view to recycle.
                    convertView.setMinimumHeight((int) BaseUtil.dp2px(getActivity(), 32));
                    convertView.setBackgroundColor(getResources().getColor(R.color.co_base_common_bg));
                }
                ret = convertView;
            } else if (type == 2) {// 未分配部门
                ret = getNotAssignDepartmentView(adapter, position, convertView, parent);
            } else {
                ret = getPeopleView(adapter, position, convertView, parent);
            }
            return ret;
        }
    };

    private View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles a department checkbox: it flips the department, cascades down through
            // selectChildDepartment, and then recomputes the ancestors. The children are set first
            // so that the upward pass sees their new states.
            CheckedTextView checkedTextView = (CheckedTextView) v;
            OrgDepartment department = (OrgDepartment) checkedTextView.getTag(R.id.data);
            department.setSelect(!department.isSelect());
            checkedTextView.setChecked(department.isSelect());
            mSelfOperation = true;
            selectChildDepartment(department);
            // The upward pass starts at the parent, so the state just set on this department is
            // not recomputed.
            checkDepartmentInCheck(department.getParent());
            mSelfOperation = false;
        }
    };
}
