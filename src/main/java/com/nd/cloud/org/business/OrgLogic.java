/*
 * Builds in-memory department trees from the flat department rows, turns a built tree into a
 * TreeList for display, pulls paged incremental department and people data from the server into
 * the local DAOs, and collects all descendant department ids level by level. convertListToTree
 * links departments through parent references and child lists, and convertToTree then attaches
 * those children and the members to each node. The sync methods page through OrgBiz.MGetIncDepList
 * and OrgBiz.MGetIncPeoList, starting from the DAO's last stored date.
 */
package com.nd.cloud.org.business;

import android.text.TextUtils;

import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.SyncDepartmentReq;
import com.nd.cloud.org.entity.SyncPeopleReq;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrgLogic {
	public OrgLogic() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Sets the select flag on depart and then on each descendant, depth first; a null department
	 * or null child list ends that branch.
	 */
	public static void choiceDepartmentTree(OrgDepartment depart, boolean cast) {
		if (depart != null) {
			depart.setSelect(cast);
			List<OrgDepartment> list = depart.getChildItems();
			
			if (list != null) {
				for (OrgDepartment d : list) {
					choiceDepartmentTree(d, cast);
				}
			}
		}
	}
	
	/**
	 * Only the root's first-level departments go into the TreeList, not the root itself. Each one
	 * gets its sub-departments attached recursively and then its own members; members of deeper
	 * departments are not attached here. org must not be null.
	 */
	public static final TreeList convertToTree(OrgDepartment org) {
		TreeList tree = new TreeList();
		List<OrgDepartment> firstLevelDepartments = org.getChildItems();

		if (firstLevelDepartments != null) {
			for (OrgDepartment dep : firstLevelDepartments) {
				List<OrgDepartment> childDepartments = dep.getChildItems();
				
				recursiveAddDepartments(dep, childDepartments);
				addDepartmentMembers(dep, dep.getDepartmentMembers());
			}
			
			tree.addAll(firstLevelDepartments);
		}
		return tree;
	}
	
	private static final void recursiveAddDepartments(OrgDepartment dep, List<OrgDepartment> childDepartments) {
		if (childDepartments != null && childDepartments.size() != 0) {
			dep.addChildren(childDepartments);
			
			for (OrgDepartment d : childDepartments) {
				List<OrgDepartment> grandchildDepartments = d.getChildItems();
				// Each child's level is its parent's level plus one, so a first-level department
				// at level 1 gives level 2 to its children and level 3 to their children.
				d.level(dep.level() + 1);
				recursiveAddDepartments(d, grandchildDepartments);
			}
		}
	}
	
	private static final void addDepartmentMembers(OrgDepartment dep, List<OrgPeople> members) {
		if (members != null && members.size() != 0) {
			dep.addChildren(members);
		}
	}
	
	/**
	 * The root is the first department whose FDepCode is 0. The result is null for a null or empty
	 * list or when no root exists. The list is changed: linked children are removed from it.
	 */
	public static OrgDepartment convertListToTree(List<OrgDepartment> list) {
		if (list != null && list.size() != 0) {
			OrgDepartment dep = null;
			
			for (OrgDepartment d : list) {
				if (d.getFDepCode() == 0) {
					dep = d;
					break;
				}
			}
			
			if (dep != null) {
				recursiveFindChildDepartment(dep, list);
			} else {
				return null;
			}
			
			return dep;
		}
		
		return null;
	}
	
	/**
	 * A department is a child when its FDepCode equals the parent's DepId. Example: root id 1, A
	 * and B with FDepCode 1, and C with FDepCode equal to A's id gives root → [A, B], then A →
	 * [C]. Children with an empty FDepName take the parent's name.
	 */
	private static List<OrgDepartment> recursiveFindChildDepartment(OrgDepartment parent, List<OrgDepartment> list) {
		List<OrgDepartment> children = null;
		
		if (list != null && list.size() != 0) {
			long parentDepCode = parent.getDepId();
			
			for (OrgDepartment dep : list) {
				if (dep.getFDepCode() == parentDepCode) {
					if (children == null) {
						children = new ArrayList<OrgDepartment>();
					}
					dep.setParent(parent);
					children.add(dep);
				}
			}
			
			if (children != null) {
				// Removing matched children before recursing means a department is linked to only
				// one parent and later scans look at fewer rows.
				list.removeAll(children);
				parent.setChildItems(children);
			}
			
			if (children != null) {
				for (OrgDepartment d : children) {
					if (TextUtils.isEmpty(d.getFDepName())) {
						d.setFDepName(parent.getDepName());
					}
					recursiveFindChildDepartment(d, list);
				}
			}
		}
		
		return children;
	}
	
	/**
	 * 从服务上同步部门数据
	 * @param companyId 企业
	 * @throws SQLException
	 * @throws IOException
	 */
	public static void syncDepartment(long companyId) throws SQLException, IOException {
		// Only changes after the last local date are fetched, in pages of 100 starting at page 1.
		String lastDate = DepartmentDao.getLastDate(companyId);
		int pageSize = 100;
		int pageIndex = 1;
		
		while (true) {
			SyncDepartmentReq data = OrgBiz.MGetIncDepList(lastDate, pageSize, pageIndex++);
			
			if (data != null && data.getCode() == 1 && data.getData() != null && data.getData().getRows() != null) {
				DepartmentDao.batchCreateOrUpdate(data.getData().getRows());
			}
			
			// Paging goes on only while the response has code 1 and reports a next page; a null or
			// failed page ends the sync. HTTP and SQL exceptions reach the caller.
			if (data != null && data.getCode() == 1 && data.getData() != null && data.getData().isHasNextPage()) {
				continue;
			} else {
				break;
			}
		}
	}
	
	/**
	 * 从服务上同步人员数据
	 * @param companyId
	 * @throws SQLException
	 * @throws IOException
	 */
	public static void syncPeople(long companyId) throws SQLException, IOException {
		String lastDate = PeopleDao.getLastDate(companyId);
		int pageSize = 200;
		int pageIndex = 1;
		
		while (true) {
			SyncPeopleReq data = OrgBiz.MGetIncPeoList(lastDate, pageSize, pageIndex++);
			
			// Unlike the department sync, an empty row list is not passed to the DAO; pages hold
			// 200 people.
			if (data != null && data.getCode() == 1 && data.getData() != null && data.getData().getRows() != null && data.getData().getRows().size() > 0) {
				PeopleDao.batchCreateOrUpdate(data.getData().getRows());
			}
			
			if (data != null && data.getCode() == 1 && data.getData() != null && data.getData().isHasNextPage()) {
				continue;
			} else {
				break;
			}
		}
	}
	
	/**
	 * 从本地据库获取所有下级部门
	 * @param companyId
	 * @param depId
	 */
	public static List<Long> queryChildDepartmentIds(long companyId, long depId) {
		List<Long> depIds = new ArrayList<Long>();
		depIds.add(depId);
		return queryChildDepartmentIds(companyId, depIds);
	}
	
	/**
	 * Returns the given ids followed by their descendants, one level per query, until a level
	 * comes back empty. Example: [5] with children 7 and 8 and grandchild 9 gives [5, 7, 8, 9]. On
	 * SQLException the ids gathered so far are returned.
	 */
	public static List<Long> queryChildDepartmentIds(long companyId, List<Long> depIds) {
		List<Long> ret = new ArrayList<Long>();

		ret.addAll(depIds);
		
		try {
			List<OrgDepartment> child = DepartmentDao.queryChildDepartments(companyId, depIds);
			List<Long> childDepIds = getDepIds(child);
			
			ret.addAll(childDepIds);

			while (childDepIds.size() > 0) {
				child = DepartmentDao.queryChildDepartments(companyId, childDepIds);
				childDepIds = getDepIds(child);
				ret.addAll(childDepIds);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	private static List<Long> getDepIds(List<OrgDepartment> children) {
		List<Long> ret = new ArrayList<Long>();
		
		if (children != null) {
			for (OrgDepartment dep : children) {
				ret.add(dep.getDepId());
			}
		}
		
		return ret;
	}
}
