package com.teltedor.zqbang.branch.model;

import com.teltedor.zqbang.branch.model.sub.User;

/**
 * My card as GET /api/app/user/mycard returns it: the signed-in user and the current company.
 */
public class PersonalProfileModel {
    private User user;
    private Company company;

    public User getUser() {
        return user;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Only the company name is read from the company part of the answer.
     */
    public static class Company {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }
}
