/*
 * Keeps the logged-in session as static state shared by every caller. setUser stores the user,
 * loads its group's active access codes into a set, and loads the site with a fixed key and all
 * brands sorted by name. hasRights and isBrand read that state, so setUser must run first or they
 * hit null fields.
 */
package common;

import entity.Brand;
import entity.Site;
import entity.User;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class LoginInfo {
	private static Site site;
	private static User user;
	private static HashSet menus;
	private static List<Brand> brandList ;
	
	public static List<Brand> getBrandList() {
		return brandList;
	}
	public static boolean isBrand(char code) {
		for (Brand brand : brandList) {
			if (brand.getBrandCode() == code) {
				return true;
			}
		}
		return false;
	}
	public static Site getSite() {
		return site;
	}
	public static User getUser() {
		return user;
	}
	public static void setUser(User u, EntityManager entityManager) {
		LoginInfo.user = u;
		
		// A fresh set on each call keeps an earlier user's rights from carrying over.
		menus = new HashSet();
		Query query = entityManager
				.createQuery("SELECT u.accessCode.accessCode " +
						"FROM Usergroupaccess u " +
						"WHERE u.groupCode = :group AND u.status = 'A'");
		query.setParameter("group", u.getGroupCode());
		List<String> accessList = query.getResultList();
		Iterator<String> itr = accessList.iterator();
		while (itr.hasNext()){
			menus.add(itr.next());
		}
		
		site = entityManager.find(Site.class, "01");
		brandList = entityManager.createQuery("SELECT b FROM Brand b ORDER BY b.brandName").getResultList();
	}
	public static boolean hasRights(String value){
		// Matching is exact and case-sensitive against the loaded access codes.
		if (menus.contains(value)) return true;
		else return false;
	}
}
